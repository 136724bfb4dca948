#ifndef DECKED_COLLROW_H
#define DECKED_COLLROW_H

namespace Decked {
}

#endif
