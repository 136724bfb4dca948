#ifndef DECKED_ADDLANDSCALCULATOR_H
#define DECKED_ADDLANDSCALCULATOR_H

namespace Decked {
}

#endif
