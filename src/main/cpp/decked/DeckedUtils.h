#ifndef DECKED_DECKEDUTILS_H
#define DECKED_DECKEDUTILS_H

namespace Decked {
}

#endif
